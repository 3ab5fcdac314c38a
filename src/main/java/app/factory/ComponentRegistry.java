package app.factory;

import app.resource.Resources;
import app.text2.TextLayout;

/**
 * A plain holder of public, mutable fields. Each field stays null until code outside this class
 * assigns it.
 */
public final class ComponentRegistry {
   public Resources adapterA;
   public Resources adapterB;
   public Resources adapterC;
   public Resources adapterD;
   public Resources adapterE;
   public Resources adapterF;
   public Resources adapterG;
   public Resources adapterH;
   public Resources adapterI;
   public Resources adapterJ;
   public Resources adapterK;
   public Resources adapterL;
   public Resources adapterM;
   public Resources adapterN;
   public Resources adapterO;
   public Resources adapterP;
   public Resources adapterQ;
   public TextLayout clockSource;
   public TextLayout timerSource;
   public Resources appCache;
   public Resources userStore;
   public Resources sessionStore;
   public Resources settingsStore;
   public Resources networkClient;
   public Resources imageLoader;
   public Resources audioPlayer;
   public Resources eventBus;
   public Resources logger;
   public Resources metricsSink;
   public Resources configReader;
   public Resources taskQueue;
   public Resources dataMapper;
   public Resources fileWriter;
   public Resources notifier;
   public Resources scheduler;
   public Resources validator;
   public Resources formatter;
   public Resources parser;
   public Resources renderer;
   public Resources encoder;
   public Resources decoder;
   public Resources converter;
   public Resources resolver;

   // Holds the shared registry instance.
   public static final class Holder {
      /**
       * This stays null until something assigns it, and access to it is not synchronized.
       */
      public static ComponentRegistry instance;
   }
}
