package com.solretia.fieldmobile.childappworkorder;

import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.data.CaptureNameProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.data.CaptureNameProviderImplementation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.data.ImageHandler;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.capture.data.ImageHandlerImplementation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.open.FileOpener;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.open.FileOpenerImplementation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.open.MimeTypeResolver;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.actions.open.MimeTypeResolverImplementation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.CategoryProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.CategoryProviderImplementation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.FileComparator;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.FileComparatorImplementation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.IconProvider;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.IconProviderImplementation;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.PathProcessor;
import com.solretia.fieldmobile.childappworkorder.modules.details.tabs.files.sections.list.data.PathProcessorImplementation;

import java.util.HashMap;

/**
 * IoC (Inversion of control) container
 * Used to store, resolve dependencies
 */
public final class IocContainer {
    // hashmap used to provide dependency resolution
    private HashMap<Class, Class> mAssociationsMap;

    // instance of this class
    private static IocContainer sInstance;

    /**
     * singleton getter
     *
     * @return singleton instance of this class
     */
    public static IocContainer getInstance() {
        // The instance is created on first call, so the default associations below exist from then
        // on.
        if (sInstance == null)
            sInstance = new IocContainer();
        return sInstance;
    }

    /**
     * Initialize new object instance
     */
    private IocContainer() {
        // initialize associations map
        mAssociationsMap = new HashMap<Class, Class>(8);

        // add default associations
        mAssociationsMap.put(FileOpener.class, FileOpenerImplementation.class);
        // The map keeps one implementation per interface, so a later register call for any of
        // these tokens replaces the default.
        mAssociationsMap.put(PathProcessor.class, PathProcessorImplementation.class);
        mAssociationsMap.put(MimeTypeResolver.class, MimeTypeResolverImplementation.class);
        mAssociationsMap.put(FileComparator.class, FileComparatorImplementation.class);
        mAssociationsMap.put(ImageHandler.class, ImageHandlerImplementation.class);
        mAssociationsMap.put(CaptureNameProvider.class, CaptureNameProviderImplementation.class);
        mAssociationsMap.put(IconProvider.class, IconProviderImplementation.class);
        mAssociationsMap.put(CategoryProvider.class, CategoryProviderImplementation.class);
    }

    /**
     * Resolves a dependency identified by given type
     *
     * @param nameToken dependency identifier
     * @return object representing resolved dependency
     */
    public final Object locate(Class nameToken) {
        // attempt to resolve dependency and return the instance of it
        Class implType = mAssociationsMap.get(nameToken);
        // An unregistered token gives null rather than an exception, so callers must check the
        // result.
        if (implType == null)
            return null;
        Object implInstance = null;
        try {
            // Each call builds a new object through the public no-argument constructor; nothing is
            // cached, so two calls never return the same instance.
            implInstance = implType.newInstance();
        } catch (Exception e) {
            // On failure the stack trace is printed and null is returned, the same as for an
            // unknown token.
            e.printStackTrace();
        }
        return implInstance;
    }

    /**
     * Registers a dependency identified by given type
     *
     * @param nameToken      token identifying the dependency to be registered
     * @param implementation implementation type of the dependency to be registered
     */
    public final void register(Class nameToken, Class implementation) {
        // Nothing checks that the implementation matches the token; a mismatch shows up only when
        // the caller casts the located object.
        mAssociationsMap.put(nameToken, implementation);
    }
}
