/*
 * Glide cache key made from a string plus another Key. Both parts feed the disk-cache digest, in
 * order: the string's UTF-8 bytes first, then the signature's own bytes. equals and hashCode use
 * the same two parts, so keys that match in memory also hash to the same disk entry.
 */
package app.cache;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class CompositeKey implements Key {
    public final String cacheKey;
    public final Key signature;

    /**
     * Neither argument may be null; the digest, equals and hashCode all dereference them.
     */
    public CompositeKey(String cacheKey, Key signature) {
        this.cacheKey = cacheKey;
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            messageDigest.update(cacheKey.getBytes("UTF-8"));
            signature.updateDiskCacheKey(messageDigest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CompositeKey that = (CompositeKey) o;

        if (!cacheKey.equals(that.cacheKey)) {
            return false;
        }
        if (!signature.equals(that.signature)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = cacheKey.hashCode();
        // Uses the usual 31-multiplier mix, so swapping the two parts gives a different hash.
        result = 31 * result + signature.hashCode();
        return result;
    }
}
