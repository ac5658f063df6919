/*
 * Robolectric shadow for Resources.getIdentifier that strips a leading "@" before handing the name
 * to the real lookup.
 */
package com.jalvovo.mobile_vpn;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part of Resources.getIdentifier: Android reads "@drawable/us2" as "drawable/us2",
 * which Robolectric's lookup does not.
 */
@Implements(Resources.class)
public class ShadowAtResources extends ShadowResources {
    @RealObject
    private Resources realResources;

    /**
     * Only one leading "@" is removed; other names pass through unchanged, as do defType and
     * defPackage.
     */
    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        String plain = name.startsWith("@") ? name.substring(1) : name;
        return reflector(ResourcesReflector.class, realResources).getIdentifier(plain, defType, defPackage);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
