package alnodor;

class Placeholder {
}
