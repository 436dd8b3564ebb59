// Stand-in for react-native-linear-gradient (needs React Native on the class path): the BVLinearGradient view, drawn with a LinearGradient shader.
package com.BV.LinearGradient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Collections;
import java.util.List;

public class LinearGradientPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    @SuppressWarnings("rawtypes")
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new Manager());
    }

    /**
     * Only the colors, locations, start and end props are taken here; the library's manager also
     * has props such as borderRadii, and its view clips the gradient to a rounded path where this
     * one fills a plain rectangle.
     */
    public static class Manager extends SimpleViewManager<GradientView> {
        @Override
        public String getName() {
            return "BVLinearGradient";
        }

        @Override
        protected GradientView createViewInstance(ThemedReactContext context) {
            return new GradientView(context);
        }

        @ReactProp(name = "colors")
        public void setColors(GradientView view, ReadableArray colors) {
            int[] c = new int[colors == null ? 0 : colors.size()];
            for (int i = 0; i < c.length; i++) c[i] = colors.getInt(i);
            view.colors = c;
            view.invalidate();
        }

        @ReactProp(name = "locations")
        public void setLocations(GradientView view, ReadableArray locations) {
            float[] l = locations == null ? null : new float[locations.size()];
            for (int i = 0; l != null && i < l.length; i++) l[i] = (float) locations.getDouble(i);
            view.locations = l;
            view.invalidate();
        }

        @ReactProp(name = "start")
        public void setStart(GradientView view, ReadableArray start) {
            if (start != null && start.size() == 2) view.start = new float[]{(float) start.getDouble(0), (float) start.getDouble(1)};
            view.invalidate();
        }

        @ReactProp(name = "end")
        public void setEnd(GradientView view, ReadableArray end) {
            if (end != null && end.size() == 2) view.end = new float[]{(float) end.getDouble(0), (float) end.getDouble(1)};
            view.invalidate();
        }
    }

    public static class GradientView extends View {
        int[] colors = new int[0];
        float[] locations;
        float[] start = {0.5f, 0f}, end = {0.5f, 1f};
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public GradientView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (colors.length < 2) return;
            float w = getWidth(), h = getHeight();
            float[] pos = locations != null && locations.length == colors.length ? locations : null;
            paint.setShader(new LinearGradient(start[0] * w, start[1] * h, end[0] * w, end[1] * h, colors, pos, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
        }
    }
}
