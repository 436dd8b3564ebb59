/*
 * Declares two getters that each return a DevMountInfo.DevInfo: one internal, one external.
 */
package douyu.dlna.util;

interface IDev {

    DevMountInfo.DevInfo getInternalInfo();

    DevMountInfo.DevInfo getExternalInfo();

}
