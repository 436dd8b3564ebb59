/*
 * Tests that buildScript makes a "javascript:" call with its argument single-quoted, escapes
 * quotes and backslashes, and turns null into ''.
 */
package tv.douyu.dyjsbridge.businessUtils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EvaluateJsUtilsTest {

    @Test
    public void pageEventIsPassedAsOneQuotedArgument() {
        assertEquals("javascript:window.callJS('myCenter:viewWillAppear')",
                EvaluateJsUtils.buildScript("window.callJS", "myCenter:viewWillAppear"));
        assertEquals("javascript:f('it\\'s a \\\\ path')", EvaluateJsUtils.buildScript("f", "it's a \\ path"));
        assertEquals("javascript:f('')", EvaluateJsUtils.buildScript("f", null));
    }
}
