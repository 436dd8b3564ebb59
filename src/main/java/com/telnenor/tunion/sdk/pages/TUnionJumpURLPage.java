// Stand-in for the Taobao union (TUnion) SDK, which no registry serves: it never signs in, and every trade page reports a failure through its callback.
package com.telnenor.tunion.sdk.pages;

public class TUnionJumpURLPage {
    private String pageUrl;

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
