/*
 * Holds one JSON primitive, a Boolean, Number or String, as a Gson JsonElement and converts it
 * between those three kinds on demand. Equality and hashing follow numeric value rather than Java
 * type: integral numbers compare by long value and other numbers by double value. hashCode gives a
 * whole double the same hash as the matching integer.
 */
package app.json;

import com.google.gson.JsonElement;
import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;
import java.util.Objects;

public final class PrimitiveValue extends JsonElement {

    /**
     * Set once by a constructor to a non-null Boolean, Number or String.
     */
    public final Object value;

    public PrimitiveValue(Boolean bool) {
        Objects.requireNonNull(bool);
        this.value = bool;
    }

    public PrimitiveValue(Number number) {
        Objects.requireNonNull(number);
        this.value = number;
    }

    public PrimitiveValue(String string) {
        Objects.requireNonNull(string);
        this.value = string;
    }

    /** The value is immutable, so the copy is this value itself. */
    @Override
    public PrimitiveValue deepCopy() {
        return this;
    }

    /**
     * Non-Boolean values go through their string form, so "TRUE" gives true, while the number 1
     * becomes "1" and gives false.
     */
    public boolean asBoolean() {
        if (this.value instanceof Boolean) {
            return (Boolean) this.value;
        } else {
            return Boolean.parseBoolean(this.asString());
        }
    }

    /**
     * Only whole-number types count; a Double, a Float, or a number held as a String is not
     * integral.
     */
    public static boolean isIntegral(PrimitiveValue value) {
        return value.value instanceof Number
                && (
                value.value instanceof BigInteger
                        || value.value instanceof Long
                        || value.value instanceof Integer
                        || value.value instanceof Short
                        || value.value instanceof Byte
        );
    }

    public String asString() {
        if (this.value instanceof Number) {
            return this.asNumber().toString();
        } else if (this.value instanceof Boolean) {
            return ((Boolean) this.value).toString();
        } else {
            return (String) value;
        }
    }

    /**
     * A string is wrapped in Gson's LazilyParsedNumber, which parses the text only when a numeric
     * value is requested.
     */
    public Number asNumber() {
        return this.value instanceof String
                ? new LazilyParsedNumber((String) this.value)
                : (Number) this.value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PrimitiveValue other = (PrimitiveValue) o;
        if (this.value == null) {
            return other.value == null;
        }

        // Integer 1 and Long 1L both give long 1 here, so they are equal.
        if (
                isIntegral(this) && isIntegral(other)
        ) {
            return this.asNumber().longValue() == other.asNumber().longValue();
        }

        if (
                this.value instanceof Number && other.value instanceof Number
        ) {
            double thisNumber = this.asNumber().doubleValue();
            double otherNumber = other.asNumber().doubleValue();
            // Plain == treats NaN as unequal to itself, so NaN is matched explicitly to keep
            // equals reflexive.
            return thisNumber == otherNumber || Double.isNaN(thisNumber) && Double.isNaN(otherNumber);
        }

        // Mixed kinds, such as the string "1" against the number 1, fall through to Java equals
        // and are not equal.
        return this.value.equals(other.value);
    }

    @Override
    public int hashCode() {
        if (this.value == null) {
            return 31;
        }

        long value;
        if (isIntegral(this)) {
            value = this.asNumber().longValue();
        } else {
            if (this.value instanceof Number) {
                // A whole floating value hashes as the integral value it equals, e.g. 1.0 as 1.
                double number = this.asNumber().doubleValue();
                value = number == (long) number ? (long) number : Double.doubleToLongBits(number);
            } else {
                return this.value.hashCode();
            }
        }

        // Folds the 64-bit value into an int, the way Long.hashCode does.
        return (int) (value ^ (value >>> 32));
    }
}
