/*
 * Parses JSON config text into typed beans on a background AsyncTask, caches each bean and its raw
 * text under the BeanParam key, then hands the result to a new instance of the given OnConfig
 * class on the main thread. load starts from text already in hand, while loadRemote first fetches
 * the text through APIHelper and then follows the same path. The two static maps are shared state:
 * the task writes them and the getters read them, all under the PHPConfigs class lock.
 */
package tv.douyu.business.businessframework.phpconfigs;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.exception.DYNewDebugException;

public class PHPConfigs {

    /**
     * Parsed beans keyed by BeanParam key; an entry is written only when parsing produced a
     * non-null bean.
     */
    private static HashMap<String, Object> cachedObjects = new HashMap<>();
    private static HashMap<String, String> cachedSources = new HashMap<>();

    /**
     * The cast is unchecked, so asking for the wrong T fails with ClassCastException at the
     * caller's assignment, and a key that was never loaded yields null.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T>T getCached(String key) {
        return (T) cachedObjects.get(key);
    }

    public static synchronized String getCachedSource(String name) {
        return cachedSources.get(name);
    }

    public static void load(String source, Class<? extends OnConfig> callback, final BeanParam param) {
        new ConfigTask(source, callback, param).execute();
    }

    public static void loadRemote(String url, final Class<? extends OnConfig> callback, final BeanParam param) {
        APIHelper.getInstance().fetchConfig(url, new JsonCallbackEx() {
            @Override
            public void onSuccess(Object obj) {
                onConfigLoaded((String) obj);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (MasterLog.isDebug()) {
                    MasterLog.debug("PHPConfigs", code + " onFailure:" + msg);
                }
            }

            public void onConfigLoaded(String source) {
            	super.onSuccess(source);
                new ConfigTask(source, callback, param).execute();
            }
        });
    }

    /**
     * Must be subclassed with a concrete type argument, as in an anonymous new BeanParam<Foo>("k")
     * {}; a subclass without one makes the ParameterizedType cast in the constructor throw.
     */
    public static abstract class BeanParam<T> {
    	
    	final String key;
    	
        public final Type type;

        public BeanParam(String key) {
        	this.key = key;
            // Generic type argument declared by the concrete subclass
            this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        /**
         * Any parse error is swallowed and gives null, so a bad payload is neither cached nor
         * reported here.
         */
        T parse(String payload) {
            T result = null;

            try {
                result  = JSONObject.parseObject(payload, type);
            } catch (Exception e) {
            }

            return result;
        }
    }

    public interface OnConfig {
        <T>void onResult(T object);
    }

    static class ConfigTask<T> extends AsyncTask<Object, Object, T> {

        private String payload;

        private Class<? extends OnConfig> callbackType;

        private final BeanParam beanParam;

        ConfigTask(String payload, Class<? extends OnConfig> callbackType, BeanParam<T> param) {
            this.payload = payload;
            this.callbackType = callbackType;
            this.beanParam = param;
        }

        @Override
        protected T doInBackground(Object[] objects) {
            T result = null;

            try {
                result = (T) beanParam.parse(payload);
                // A null result leaves any earlier cached entry for this key in place, yet
                // onPostExecute still delivers null to the callback.
                if (result != null) {
                    synchronized (PHPConfigs.class) {
                        cachedObjects.put(beanParam.key, result);
                        cachedSources.put(beanParam.key, payload);
                    }
                }
            } catch (Exception e) {
            	if(MasterLog.isDebug()) {
            		MasterLog.info(payload);
            	}
                DYNewDebugException.toast(e);
            }

            return result;
        }

        @Override
        protected void onPostExecute(T object) {
            try {
                // Each load creates a fresh callback through its no-argument constructor; if that
                // fails, the error is toasted and no result is delivered.
                OnConfig callback = callbackType.newInstance();
                callback.onResult(object);
            } catch (Exception e) {
                DYNewDebugException.toast(e);
            }
        }
    }
}
