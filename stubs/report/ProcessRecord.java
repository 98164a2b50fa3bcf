// Stand-in for Crashlytics' process-details record (the app names it report.ProcessRecord; the
// Crashlytics release that holds it is not served): one process's name, pid, importance and
// whether it is the app's default process, built through a builder.
package report;

public final class ProcessRecord {
    private final String processName;
    private final int pid;
    private final int importance;
    private final boolean defaultProcess;

    private ProcessRecord(Builder builder) {
        processName = builder.processName;
        pid = builder.pid;
        importance = builder.importance;
        defaultProcess = builder.defaultProcess;
    }

    public int getPid() {
        return pid;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String processName;
        private int pid;
        private int importance;
        private boolean defaultProcess;

        public Builder setProcessName(String processName) {
            this.processName = processName;
            return this;
        }

        public Builder setPid(int pid) {
            this.pid = pid;
            return this;
        }

        public Builder setImportance(int importance) {
            this.importance = importance;
            return this;
        }

        public Builder setIsDefaultProcess(boolean defaultProcess) {
            this.defaultProcess = defaultProcess;
            return this;
        }

        public ProcessRecord build() {
            return new ProcessRecord(this);
        }
    }
}
