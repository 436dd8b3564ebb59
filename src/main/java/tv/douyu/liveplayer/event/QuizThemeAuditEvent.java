/*
 * Layer event holding a QuizThemeAuditBean in a final field, so the audit reference set at
 * construction cannot be swapped later.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.QuizThemeAuditBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class QuizThemeAuditEvent extends DYAbsLayerEvent {

    private final QuizThemeAuditBean audit;

    public QuizThemeAuditEvent(QuizThemeAuditBean audit) {
        this.audit = audit;
    }

    public QuizThemeAuditBean getAudit() {
        return audit;
    }


}
