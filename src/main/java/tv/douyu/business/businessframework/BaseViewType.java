/*
 * Binds one view-type name to the InitParam entry of that name and holds, for that type, the
 * wrapper table BaseBusinessMgr fills: father hashCode to manager class to weak wrapper.
 */
package tv.douyu.business.businessframework;

import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;


public class BaseViewType {
    public static final String VIEW_TYPE_BIG = "BIG";
    public static final String VIEW_TYPE_SMALL = "SMALL";
    public static final String VIEW_TYPE_LONG = "LONG";
    public static final String[] VIEW_TYPES = {VIEW_TYPE_BIG, VIEW_TYPE_SMALL, VIEW_TYPE_LONG};

    public final String typeName;

    final SparseArray<HashMap<Class, WeakReference<ViewGroup>>> wrapperMaps = new SparseArray<>();

    BaseViewType(String vt) {
        typeName = vt;
    }

    @Nullable
    ViewGroup getViewGroup(InitParam param) {
        return param.getViewGroup(typeName);
    }

    void setViewGroup(InitParam param, ViewGroup newWrapper) {
        param.putViewGroup(typeName, newWrapper);
    }

    View createView(SubBusinessMgr mgr, InitParam param) {
        // Set first so SubBusinessMgr.setupView picks the matching setup method; null results when
        // the param has no group of this type.
        param.setViewType(typeName);
        ViewGroup father = param.getViewGroup(typeName);
        return father != null ? mgr.setupView(father.getContext(), father, param) : null;

    }


}
