package x

/**
 * The PRE_RELEASE environment.
 */
class PreReleaseEnvData : EnvData("PRE_RELEASE")
