package testlib;

/** Class of a test shared library. */
public class Greeting {
    /**
     * Static and without arguments, because Echo invokes it by reflection with a null target.
     */
    public static String hello() {
        return "hello from testlib";
    }
}
