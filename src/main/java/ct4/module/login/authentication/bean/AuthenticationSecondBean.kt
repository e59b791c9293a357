/*
 * Serializable, mutable holder for an account, a second account, phone codes and a user id, so it
 * can go into a Bundle; strings default to empty and the platform type to null.
 */
package ct4.module.login.authentication.bean

import java.io.Serializable

class AuthenticationSecondBean:Serializable{
    var thirdPlatformType :Int?=null
    var account:String =""
    var accountSecond:String =""
    var accountSecondPrivate:String =""
    var accountPhoneCountryCode:String=""
    var accountPhoneAreaCode:String=""
    var userId :String=""
}
