package ct4.module.news.common.bean.news;

import java.util.ArrayList;
import java.util.List;

/**
 * Bars as parallel lists: open, high, low, close and time in seconds, with the optional volume
 * (v), turnover (to), change (chg) and change rate (chgRate) lists. The lists are mutable and
 * replaceable: the event charts reset them and append the backward bars to the forward ones.
 */
public class HistoryReturnBean {
    private List<Double> o = new ArrayList<>();
    private List<Double> h = new ArrayList<>();
    private List<Double> l = new ArrayList<>();
    private List<Double> c = new ArrayList<>();
    private List<Long> t = new ArrayList<>();
    private List<Double> v;
    private List<Double> to;
    private List<Double> chg;
    private List<Double> chgRate;
    private int precision;
    private int calcScale;

    public List<Double> getO() {
        return o;
    }

    public void setO(List<Double> o) {
        this.o = o;
    }

    public List<Double> getH() {
        return h;
    }

    public void setH(List<Double> h) {
        this.h = h;
    }

    public List<Double> getL() {
        return l;
    }

    public void setL(List<Double> l) {
        this.l = l;
    }

    public List<Double> getC() {
        return c;
    }

    public void setC(List<Double> c) {
        this.c = c;
    }

    public List<Long> getT() {
        return t;
    }

    public void setT(List<Long> t) {
        this.t = t;
    }

    public List<Double> getV() {
        return v;
    }

    public void setV(List<Double> v) {
        this.v = v;
    }

    public List<Double> getTo() {
        return to;
    }

    public void setTo(List<Double> to) {
        this.to = to;
    }

    public List<Double> getChg() {
        return chg;
    }

    public void setChg(List<Double> chg) {
        this.chg = chg;
    }

    public List<Double> getChgRate() {
        return chgRate;
    }

    public void setChgRate(List<Double> chgRate) {
        this.chgRate = chgRate;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getCalcScale() {
        return calcScale;
    }

    public void setCalcScale(int calcScale) {
        this.calcScale = calcScale;
    }
}
