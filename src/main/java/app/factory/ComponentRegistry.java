/*
 * Gathers many shared Resources handles, plus the clockSource and timerSource TextLayout fields,
 * as public mutable fields on one object that is reached through the static Holder.instance slot.
 * The class assigns nothing itself, so every field, and Holder.instance, starts as null. Readers
 * must not use them before values are stored.
 */
package app.factory;

import app.resource.Resources;
import app.text2.TextLayout;

public final class ComponentRegistry {
   public Resources aggregator;
   public Resources collector;
   public Resources compressor;
   public Resources dispatcher;
   public Resources exporter;
   public Resources importer;
   public Resources indexer;
   public Resources monitor;
   public Resources musicStore;
   public Resources profiler;
   public Resources reporter;
   public Resources router;
   public Resources sanitizer;
   public Resources serializer;
   public Resources tokenizer;
   public Resources tracker;
   public Resources voxelStore;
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
       * Replacing this reference changes the registry for every reader at once. Nothing copies the
       * fields from the old object to the new one.
       */
      public static ComponentRegistry instance;
   }
}
