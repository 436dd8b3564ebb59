package tv.douyu.view.dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NobleExpiredTipsDialogTest {

    /**
     * The renew prompt's frozen fish fins: fen, fraction dropped, shown with one decimal rounded on the
     * units digit; under 5 is nothing, 5 to 14 the smallest unit 0.1, a 9 in the tens carries up.
     */
    @Test
    public void frozenFishFinsAreRoundedToOneDecimal() throws Exception {
        Method parse = NobleExpiredTipsDialog.class.getDeclaredMethod("parseFishRemainder", String.class);
        parse.setAccessible(true);
        String[][] cases = {{"1234.56", "12.3"}, {"1205", "12.1"}, {"1203", "12.0"}, {"50", "0.5"},
                {"1235", "12.4"}, {"1296", "13.0"}, {"95", "1.0"}, {"10", "0.1"}, {"4", "0.0"}, {"0", "0.0"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], String.valueOf(parse.invoke(null, c[0])));
        }
    }
}
