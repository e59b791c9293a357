/*
 * Reads the ModifyPwdParam stored under the key inputParams from a bundle; the result is null if
 * the key is absent or holds another type.
 */
package ct4.module.login.setpwd;

import android.os.Bundle;

import ct4.common.param.ModifyPwdParam;

import java.io.Serializable;

public final class ModifyPwdParamReader {

    public static ModifyPwdParam getInputParams(Bundle bundle) {
        return bundle.getSerializable("inputParams", ModifyPwdParam.class);
    }
}
