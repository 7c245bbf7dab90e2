/*
 * Orders request parameter names by String.compareTo, giving the key order SignedRequestCallback
 * uses to build its signed string.
 */
package httputils.callback;

import java.util.Comparator;

class ParamKeyComparator implements Comparator<String> {
    final SignedRequestCallback callback;

    ParamKeyComparator(SignedRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public int compare(String first, String second) {
        return this.compareKeys(first, second);
    }

    public int compareKeys(String first, String second) {
        // Comparison is by UTF-16 code unit, so uppercase sorts first: Page precedes nonce.
        return first.compareTo(second);
    }
}
