/*
 * Bean whose single method returns a ConfigurationData reference; as shown, it always returns
 * null.
 */
package com.solretia.fieldmobile.childappworkorder.modules.details;

import com.solretia.fieldmobile.childappworkorder.model.domain.configuration.ConfigurationData;

import org.androidannotations.annotations.EBean;

@EBean
public class SingleFragmentsConfigurationProvider {

    public ConfigurationData provide(){
        return null;
    }
}
