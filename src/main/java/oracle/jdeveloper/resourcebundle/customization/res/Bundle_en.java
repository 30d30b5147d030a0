/*
 * Empty English variant, so English lookups use the base Bundle's contents.
 */
package oracle.jdeveloper.resourcebundle.customization.res;

public class Bundle_en extends Bundle {
}
