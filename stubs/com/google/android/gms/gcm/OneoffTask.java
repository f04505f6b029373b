// Stand-in for com.google.android.gms.gcm.OneoffTask (play-services-gcm): a task run once, at the
// latest at the end of its execution window. Network and charging needs are not checked.
package com.google.android.gms.gcm;

public class OneoffTask {
    final String serviceName;
    final String tag;
    final boolean updateCurrent;
    final long windowEndSeconds;

    private OneoffTask(Builder builder) {
        serviceName = builder.serviceName;
        tag = builder.tag;
        updateCurrent = builder.updateCurrent;
        windowEndSeconds = builder.windowEndSeconds;
    }

    public static class Builder {
        private String serviceName;
        private String tag;
        private boolean updateCurrent;
        private long windowEndSeconds;

        public Builder setService(Class<? extends GcmTaskService> service) {
            serviceName = service.getName();
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Only the end is kept, so a window of 30 to 3600 seconds always waits the full 3600
         * seconds.
         */
        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            this.windowEndSeconds = windowEndSeconds;
            return this;
        }

        /**
         * Without setExecutionWindow the end stays 0 and the task runs at once, where the library
         * throws.
         */
        public OneoffTask build() {
            if (serviceName == null || tag == null) {
                throw new IllegalArgumentException("a task needs a service and a tag");
            }
            return new OneoffTask(this);
        }
    }
}
