/*
 * Checks WebUtils' domain white list and the URLs WebPageType builds.
 */
package tv.douyu.misc.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageRulesTest {

    @Test
    public void onlyTheAppsOwnDomainsAreWhiteListed() {
        // The first listed domain is used, so the test holds whatever the list contains: the host
        // and its subdomains pass, but a host that only ends in the same letters, or the domain
        // inside a query, does not.
        String own = WebUtils.whiteDomains()[0];
        assertTrue(WebUtils.isDomainInWhiteList("https://" + own + "/h5/x"));
        assertTrue(WebUtils.isDomainInWhiteList("https://m." + own + "/x"));
        assertFalse(WebUtils.isDomainInWhiteList("https://evil" + own + "/x"));
        assertFalse(WebUtils.isDomainInWhiteList("https://other.example/?u=" + own));
        assertFalse(WebUtils.isDomainInWhiteList(null));
    }

    @Test
    public void webPageUrlCarriesItsNonNullParameters() {
        // The null parameter is left out, so only uid=42 follows; a page built with no parameters
        // gets no '?'.
        String url = WebPageType.CONTRIBUTION.getUrl(new com.evmeto.module.base.model.ParameterBean("uid", "42"), null);
        assertTrue(url.endsWith("/h5/contribution?uid=42"));
        assertTrue(WebPageType.CONTRIBUTION.isReloadCurrentPage());
        assertFalse(WebPageType.HELP_CENTER.getUrl().contains("?"));
    }
}
