package tv.douyu.misc.amp.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.Dot;

import java.util.HashMap;
import java.util.Map;

public class Action {
    private Constant constant;
    private String uid;
    private Map<String, Prf> prfs;
    private Map<String, String> exts;

    public Action(Constant constant, String uid) {
        if (constant != null && constant.isValid()) {
            this.constant = constant;
            this.uid = uid;
            this.prfs = new HashMap<>();
            this.exts = new HashMap<>();
        }
    }

    public void incrementPrf(String prfCode) {
        if (prfs == null || TextUtils.isEmpty(prfCode)) {
            return;
        }
        if (prfs.get(prfCode) != null) {
            // A repeated start reuses the existing Prf and calls start() on it again.
            prfs.get(prfCode).start();
        } else {
            Prf prf = new Prf(prfCode);
            prf.start();
            prfs.put(prfCode, prf);
        }
    }

    public void recordPrfWithExt(String prfCode, String message, String extMessage) {
        // Ext is merged before the prf check, so it is kept even when prfCode is empty or was
        // never started.
        mergeExtJson(extMessage);

        if (prfs == null || TextUtils.isEmpty(prfCode)) {
            return;
        }
        if (prfs.get(prfCode) != null) {
            // An end for a prf that was never started is ignored.
            prfs.get(prfCode).end(message);
        }
    }

    public Dot toDotIfReady() {
        Dot dot = null;
        if (isReady()) {
            dot = buildDot();
        }
        return dot;
    }

    public boolean matches(String name, String uid) {
        return constant != null && name != null && name.equals(constant.getAction()) &&
                uid != null && uid.equals(this.uid);
    }

    private void mergeExtJson(String extMsg) {
        if (exts == null || TextUtils.isEmpty(extMsg)) {
            return;
        }
        try {
            // JSON that fails to parse is printed and skipped. A later key overwrites an earlier
            // one.
            Map extMap = JSON.parseObject(extMsg, Map.class);
            if (extMap != null) {
                exts.putAll(extMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isReady() {
        boolean isReady = false;
        if (prfs != null && constant != null && prfs.get(constant.getPrf()) != null) {
            // With a parameter of 0 or less, the action is ready as soon as its prf exists. With
            // parameter 1 it needs a value of at least 1, so a value of 0 is not ready.
            isReady = constant.getParam() <= 0 || prfs.get(constant.getPrf()).getValue() >= constant.getParam();
        }
        return isReady;
    }

    private Dot buildDot() {
        Dot point = null;
        if (constant != null && prfs != null && exts != null) {
            for (Map.Entry<String, Prf> entry : prfs.entrySet()) {
                Prf prf = entry.getValue();
                if (prf != null) {
                    // Prf values go into exts under their codes and overwrite any ext entry with
                    // the same key.
                    exts.put(prf.getCode(), String.valueOf(prf.getValue()));
                }
            }
            String jsonResult = null;
            try {
                // If serialization throws, the dot is still built with a null E.
                jsonResult = JSON.toJSONString(exts);
            } catch (Exception e) {
                e.printStackTrace();
            }
            point = new Dot();
            point.setAc(constant.getAction()).setE(jsonResult);
        }
        return point;
    }

    @Override
    public String toString() {
        return "{" +
                "pConstant='" + constant + '\'' +
                ", uid='" + uid + '\'' +
                ", prfs='" + prfs + '\'' +
                ", exts='" + exts + '\'' +
                '}';
    }
}
