package x

/**
 * The RELEASE environment.
 */
class ReleaseEnvData : EnvData("RELEASE")
