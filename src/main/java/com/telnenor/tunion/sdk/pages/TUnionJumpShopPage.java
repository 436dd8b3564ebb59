// Stand-in for the Taobao union (TUnion) SDK, which no registry serves: it never signs in, and every trade page reports a failure through its callback.
package com.telnenor.tunion.sdk.pages;

public class TUnionJumpShopPage {
    public String sellerId;
}
