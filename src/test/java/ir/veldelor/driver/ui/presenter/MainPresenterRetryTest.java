/*
 * Builds a MainPresenter on a bare Robolectric activity, with a view proxy that answers every call
 * with null. It seeds the retry list with two API names, fires onNetworkConnected and expects the
 * list to be empty.
 */
package ir.veldelor.driver.ui.presenter;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import ir.veldelor.driver.classes.enums.ApiNameEnum;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The network's return replays every call in the retry list, though each replay takes its own entry out. */
@RunWith(RobolectricTestRunner.class)
public class MainPresenterRetryTest {

    @Test
    public void everyFailedCallIsReplayed() {
        // The proxy returns null for each MainView method; a method with a primitive return type
        // would throw NullPointerException on unboxing, so this suits only void or
        // object-returning view calls.
        MainPresenter.MainView view = (MainPresenter.MainView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MainPresenter.MainView.class}, (proxy, method, args) -> null);
        MainPresenter presenter = new MainPresenter(Robolectric.buildActivity(FragmentActivity.class).get(), view);
        presenter.apiErrorList.add(ApiNameEnum.API_PROFILE);
        presenter.apiErrorList.add(ApiNameEnum.API_LAST_TRIP);

        presenter.onNetworkConnected();

        // Two entries are needed: a replay that stops after the first would leave API_LAST_TRIP
        // behind and fail here.
        assertEquals(Collections.emptyList(), presenter.apiErrorList);
    }
}
