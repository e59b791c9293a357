package x

/**
 * The TEST environment.
 */
class TestEnvData : EnvData("TEST")
