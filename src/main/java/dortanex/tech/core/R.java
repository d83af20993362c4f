package dortanex.tech.core;

public final class R {
    public static final class string {
        public static final int get_versions_endpoint = 2131886406;

        private string() {
        }
    }

    private R() {
    }
}
