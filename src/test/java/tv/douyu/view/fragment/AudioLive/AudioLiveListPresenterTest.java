/*
 * Checks the audio-live list presenter by recording every call it makes on its view. A dynamic
 * proxy stands in for the view interface and appends each method name, with its arguments, to one
 * shared list. The final assertion compares that whole ordered log, so both the calls and their
 * order are checked. The title adapter's selected position decides which page index reaches
 * switchFragment, and the title list decides whether the picker is asked to open.
 */
package tv.douyu.view.fragment.AudioLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.evmeto.sdk.net.NetHelper;

import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZThirdTitleAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioLiveListPresenterTest {

    /**
     * Wraps a named bean the way the title adapter and the picker expect; the picker's logged
     * argument shows these names.
     */
    private static WrapperModel title(String name) {
        MZThirdLevelBean bean = new MZThirdLevelBean();
        bean.setName(name);
        return new WrapperModel(11, bean);
    }

    /**
     * Hot/nearby switch to the page of the picked title (0 before any pick); the title picker lists the
     * titles' names and does not open for no titles.
     */
    @Test
    public void switchesListsAndOpensTitlePicker() {
        final List<String> calls = new ArrayList<>();
        AudioLiveListView view = (AudioLiveListView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AudioLiveListView.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // A call with no arguments logs only its name; any other call appends
                        // Arrays.toString of its arguments, for example switchFragment[2].
                        calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                        // Every proxied call returns null, so the proxy only fits view methods
                        // whose results are unused or are objects.
                        return null;
                    }
                });
        // The app sets up the shared http client at start; the presenter builds its service on attach.
        NetHelper.init(RuntimeEnvironment.getApplication(), "test", false, null);
        AudioLiveListPresenter presenter = new AudioLiveListPresenter();
        presenter.attachView(view);
        List<WrapperModel> titles = new ArrayList<>(Arrays.asList(title("Sing"), title("Chat"), title("Radio")));
        MZThirdTitleAdapter adapter = new MZThirdTitleAdapter(null, null, titles);

        // No title has been picked yet, so the hot switch asks for page 0.
        presenter.selectHot(adapter);
        adapter.setSelectedPosition(2);
        // With index 2 selected, the nearby switch asks for page 2.
        presenter.selectNear(adapter);
        // With a null adapter, hot is still selected and the page falls back to 0.
        presenter.selectHot(null);
        // An empty list and a null list add nothing to the log, so the picker is never asked to
        // open for them.
        presenter.showTagSelection(Collections.<WrapperModel>emptyList(), "7");
        presenter.showTagSelection(null, "7");
        // The picker receives the names in list order; the "7" does not appear in the logged call.
        presenter.showTagSelection(titles, "7");

        assertEquals("[onHotSelected, switchFragment[0], onNearSelected, switchFragment[2], onHotSelected, "
                + "switchFragment[0], showTitlePopup[[Sing, Chat, Radio]]]", calls.toString());
    }
}
