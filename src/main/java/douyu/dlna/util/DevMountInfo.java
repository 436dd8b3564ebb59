package douyu.dlna.util;

/** Storage mounts of the device, for the cast cache. */
public class DevMountInfo {

    /** A mount point: its path and sizes in bytes. */
    public static class DevInfo {
        private final String path;
        private final long totalSize;
        private final long freeSize;

        public DevInfo(String path, long totalSize, long freeSize) {
            this.path = path;
            this.totalSize = totalSize;
            this.freeSize = freeSize;
        }

        public String getPath() {
            return path;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public long getFreeSize() {
            return freeSize;
        }
    }
}
