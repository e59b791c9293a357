package option

/** A choice of a chart series' option parameter (BaseSeriesConfig.OptionParameterBean). */
interface AuthenticationOpenView
