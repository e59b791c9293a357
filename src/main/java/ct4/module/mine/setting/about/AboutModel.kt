/*
 * Empty About model that only implements the IModel contract.
 */
package ct4.module.mine.setting.about

class AboutModel : AboutContract.IModel
