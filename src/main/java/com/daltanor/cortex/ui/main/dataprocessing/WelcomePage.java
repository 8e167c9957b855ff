package com.daltanor.cortex.ui.main.dataprocessing;

// Tagging interface to denote a type can be handled by the welcome screens
public interface WelcomePage {
}
