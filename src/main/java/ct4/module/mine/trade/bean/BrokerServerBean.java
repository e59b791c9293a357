package ct4.module.mine.trade.bean;

/**
 * One trade server a trade account can be connected through: its id, the broker's name and the
 * server address shown to the user.
 */
public class BrokerServerBean {
    private Long id;
    private String brokerName;
    private String brokerServerAddress;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getBrokerServerAddress() {
        return brokerServerAddress;
    }

    public void setBrokerServerAddress(String brokerServerAddress) {
        this.brokerServerAddress = brokerServerAddress;
    }
}
