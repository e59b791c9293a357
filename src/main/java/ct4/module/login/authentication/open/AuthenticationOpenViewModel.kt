/*
 * Keeps the authenticator setup data and a list of backup codes in mutable LiveData. Observers
 * only get read-only LiveData views, so changes have to go through the setters.
 */
package ct4.module.login.authentication.open

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ct4.module.login.authentication.bean.AuthenticationGoogle

class AuthenticationOpenViewModel: ViewModel() {
    private val _authenticationGoogle = MutableLiveData<AuthenticationGoogle>()
    val authenticationGoogle: LiveData<AuthenticationGoogle>
        get() = _authenticationGoogle

    private val _authenticationBackupCodeList = MutableLiveData<List<String>>()
    val authenticationBackupCodeList: LiveData<List<String>>
        get() = _authenticationBackupCodeList
    fun setAuthenticationBackupCodeList(authenticationBackupCodeList: List<String>) {
        // postValue may be called from a background thread. The value is delivered on the main
        // thread, and if several posts come quickly, only the last one may reach observers.
        _authenticationBackupCodeList.postValue(authenticationBackupCodeList)
    }

    fun setAuthenticationGoogleValue(authenticationGoogle: AuthenticationGoogle) {
        _authenticationGoogle.postValue(authenticationGoogle)
    }
}
