/*
 * Immutable major.minor.patch version whose three parts are packed into one int that drives
 * ordering, equality and hashing. Each part must be in 0 to 255, or construction throws
 * IllegalArgumentException.
 */
package version;

public final class Version implements Comparable<Version> {

    public static final Version V1_4_10 = new Version(1, 4, 10);

    private final int major;
    private final int minor;
    private final int patch;
    /**
     * Major sits in bits 16 to 23, minor in bits 8 to 15 and patch in bits 0 to 7.
     */
    private final int packed;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.packed = pack(major, minor, patch);
    }

    private final int pack(int major, int minor, int patch) {
        // Limiting each part to 0..255 keeps the three fields from overlapping, so each packed
        // value matches exactly one version.
        if (!(0 <= major && major <= 255) || !(0 <= minor && minor <= 255) || !(0 <= patch && patch <= 255)) {
            String message = "Version components are out of range: " +
                    major + "." + minor + "." + patch;
            throw new IllegalArgumentException(message);
        }
        // For example, 1.4.10 packs to 65536 + 1024 + 10 = 66570.
        return (major << 16) + (minor << 8) + patch;
    }

    @Override
    public int compareTo(Version other) {
        // Packed values are at most 0xFFFFFF, so the subtraction cannot overflow; 1.4.10 against
        // 1.5.0 gives 66570 - 66816 = -246, which orders it first.
        return this.packed - other.packed;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        Version other = obj instanceof Version ? (Version) obj : null;
        return other != null && this.packed == other.packed;
    }

    @Override
    public int hashCode() {
        return packed;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
