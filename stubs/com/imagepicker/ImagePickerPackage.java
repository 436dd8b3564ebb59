// Stand-in for react-native-image-picker (needs React Native on the class path): the ImagePickerManager module answers every pick with didCancel.
package com.imagepicker;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class ImagePickerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new ImagePickerModule(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    @SuppressWarnings("rawtypes")
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    public static class ImagePickerModule extends ReactContextBaseJavaModule {
        public ImagePickerModule(ReactApplicationContext context) {
            super(context);
        }

        @Override
        public String getName() {
            return "ImagePickerManager";
        }

        /**
         * Unlike the library, no Activity or camera starts: the callback is invoked at once, on
         * the calling thread, with didCancel as its only key.
         */
        private static void cancel(Callback callback) {
            WritableMap response = Arguments.createMap();
            response.putBoolean("didCancel", true);
            callback.invoke(response);
        }

        @ReactMethod
        public void showImagePicker(ReadableMap options, Callback callback) { cancel(callback); }

        @ReactMethod
        public void launchCamera(ReadableMap options, Callback callback) { cancel(callback); }

        @ReactMethod
        public void launchImageLibrary(ReadableMap options, Callback callback) { cancel(callback); }
    }
}
