package com.normelin.royal.interfaces;

public interface Mine_Son_Pull_Down {
}
