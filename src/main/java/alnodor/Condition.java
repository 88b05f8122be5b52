package alnodor;

// A test that the application makes before it goes on.
interface Condition {
    boolean matches();
}
