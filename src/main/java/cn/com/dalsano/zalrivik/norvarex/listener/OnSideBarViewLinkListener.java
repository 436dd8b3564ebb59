/*
 * Reports a side-bar link click together with its parameters and target path.
 */
package cn.com.dalsano.zalrivik.norvarex.listener;

import cn.com.dalsano.zalrivik.norvarex.domain.manguo.SideBarParams;

public interface OnSideBarViewLinkListener {
    void linkClick(SideBarParams sideBarParams,String pathUrl);
}
