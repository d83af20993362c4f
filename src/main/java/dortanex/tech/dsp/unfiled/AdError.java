/*
 * The error object of an ad response.
 */
package dortanex.tech.dsp.unfiled;

public final class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
