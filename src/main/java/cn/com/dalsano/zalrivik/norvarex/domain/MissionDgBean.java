/*
 * Groups a title, description and count with praise and burst light settings and a list of
 * interval completion steps.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

import java.util.List;

public class MissionDgBean {

    public String title;
    public String desc;
    public int count;
    public MissionPraiseBean praise;
    public MissionBurstLightBean burstLight;
    public List<MissionIntervalCompleteBean> intervalCompletes;

}
