/*
 * Sets up the resource-bundle customization support at startup: it installs the design-time
 * factory for application bundle info and, when the preferences allow writing to the override
 * bundle, exempts adf-config.xml from read-only customization and installs a chained bundle
 * factory.
 */
package oracle.jdeveloper.resourcebundle.customization;

import oracle.ide.Addin;
import oracle.ide.resourcebundle.ResourceBundleManagerDT;
import oracle.ide.resourcebundle.ResourceBundlePreferences;
import oracle.mds.dt.MDSDesignTime;

public class CustomizationAddin implements Addin
{
  public void initialize()
  {
    //first set the application level factory
    ResourceBundleManagerDT.setAppBundleInfoFactory(new AppBundleInfoFactoryDT());
    
    ResourceBundlePreferences rbPrefs = ResourceBundlePreferences.getResourceBundlePreferences();
    boolean readOnly = rbPrefs.getReadOnly();
    // Read-only preferences turn bundle override off whatever the write-to-override setting says.
    boolean bundleOverrideEnabled = readOnly?false:rbPrefs.getWriteToOverride();
    
    if (bundleOverrideEnabled ) {
      MDSDesignTime mdsDT = MDSDesignTime.getInstance();
      // introduce the app override file to relevant registries
      mdsDT.getCustomizationRegistry().registerReadOnlyExemption("adf-config.xml");
      
      ResourceBundleManagerDT.setChainedBundleFactory(new DefaultChainedBundleFactory());
    }
    
    // Registers .xlf as a MAR packaging file type in every case, whether or not override is
    // enabled.
    MDSDesignTime.getInstance().getMarPackagingRegistry().registerFileType(".xlf");
  }
}
