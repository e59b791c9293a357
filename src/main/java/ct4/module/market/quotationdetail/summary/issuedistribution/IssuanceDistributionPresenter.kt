package ct4.module.market.quotationdetail.summary.issuedistribution

/**
 * The presenter of a symbol's issue-and-distribution page (F10), which the summary mappers are made
 * for; they read nothing of it.
 */
class IssuanceDistributionPresenter
