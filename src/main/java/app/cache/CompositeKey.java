package app.cache;

import b.b.a.l.m;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class CompositeKey implements m {
    public final String cacheKey;
    public final m signature;

    public CompositeKey(String cacheKey, m signature) {
        this.cacheKey = cacheKey;
        this.signature = signature;
    }

    @Override
    public void a(MessageDigest messageDigest) {
        try {
            messageDigest.update(cacheKey.getBytes("UTF-8"));
            signature.a(messageDigest);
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
        result = 31 * result + signature.hashCode();
        return result;
    }
}
