/*
 * Supplies the product ID, secret key and XXTEA key to the BaseHeader framework, each read from
 * ProjectHelper, while its headerInject and appendOrEditParam hooks leave the given maps
 * unchanged. FRAMEWORK_XXTEA_HEAD_STR carries this class's fully qualified name and is the header
 * that RequestModelService puts on its framework-mode calls.
 */
package com.ralbetec.android.game.adapter.network.header;

import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

public class FrameworkXXTeaHeader extends BaseHeader implements IHeaderInject {

    /**
     * The text after "dynamic-header:" is this class's fully qualified name, so it must be updated
     * if the class is moved or renamed.
     */
    public static final String FRAMEWORK_XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.android.game.adapter.network.header.FrameworkXXTeaHeader";

    @Override
    public void headerInject(Map<String, String> headers) {
    }

    @Override
    public void appendOrEditParam(Map<String, String> paramsMap) {
    }

    @Override
    public String getProductID() {
        // String.valueOf turns whatever type ProjectHelper returns into the text form that the
        // getter's String signature requires.
        return String.valueOf(ProjectHelper.getBusinessProductID());
    }

    @Override
    public String getSecretKey() {
        return ProjectHelper.getBusinessSecretKey();
    }

    @Override
    public String getXXteaKey() {
        return ProjectHelper.getBusinessXxteaKey();
    }

}
