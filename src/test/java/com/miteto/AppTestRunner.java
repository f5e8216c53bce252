package com.miteto;

import com.miteto.server.MitetoServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

/**
 * Robolectric with the backend stand-in: one server per JVM on 127.0.0.1 and a free port, started
 * before any Application is created, and the app pointed at it through miteto.api.base. The
 * server's classes stay outside Robolectric's sandbox, so tests and runner share the one instance.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static MitetoServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    public static synchronized MitetoServer server() {
        if (server == null) {
            server = new MitetoServer();
            try {
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("miteto.api.base", server.baseUrl());
        }
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.miteto.server")
                .doNotAcquireClass(AppTestRunner.class.getName())
                // a configuration of its own gives each test its own sandbox, so the app's
                // singletons (AppPrefs, the current user) start as after an install
                .doNotAcquireClass(getTestClass().getName() + "$" + method.getName())
                // The WeChat SDK's classes come without stack map frames (made for Android's
                // verifier); instrumenting them has their frames computed, so the JVM loads them.
                .addInstrumentedPackage("com.tencent.mm.opensdk")
                .build();
    }
}
