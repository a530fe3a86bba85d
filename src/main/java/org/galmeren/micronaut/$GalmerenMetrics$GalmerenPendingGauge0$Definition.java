package org.galmeren.micronaut;

import io.micrometer.core.instrument.binder.MeterBinder;
import io.micronaut.context.AbstractInitializableBeanDefinition;
import io.micronaut.context.AbstractInitializableBeanDefinition.MethodOrFieldReference;
import io.micronaut.context.AbstractInitializableBeanDefinition.PrecalculatedInfo;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.context.DefaultBeanContext;
import io.micronaut.context.env.Environment;
import io.micronaut.core.annotation.AnnotationClassValue;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.annotation.AnnotationMetadataSupport;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import jakarta.inject.Singleton;

import java.util.List;
import java.util.Map;
import java.util.Optional;

@Generated
class $GalmerenMetrics$GalmerenPendingGauge0$Definition extends AbstractInitializableBeanDefinition {
   private static final AbstractInitializableBeanDefinition.MethodOrFieldReference $CONSTRUCTOR;

   static {
      Map defaultValues = AnnotationMetadataSupport.getDefaultValues("io.micronaut.context.annotation.Requires");
      $CONSTRUCTOR = new AbstractInitializableBeanDefinition.MethodReference(GalmerenMetrics.class, "galmerenPendingGauge", new Argument[]{Argument.of(Environment.class, "environment"), Argument.of(BeanContext.class, "beanContext")}, new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.Factory", Map.of(), "io.micronaut.context.annotation.Requirements", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", Map.of("classes", new AnnotationClassValue[]{meterBinderClassValue()}), defaultValues), new AnnotationValue("io.micronaut.context.annotation.Requires", Map.of("notEquals", "false", "property", "galmeren.metrics.enabled"), defaultValues)}), "jakarta.inject.Named", Map.of("value", "galmerenPendingGauge"), "jakarta.inject.Singleton", Map.of()), Map.of("io.micronaut.context.annotation.DefaultScope", Map.of("value", singletonClassValue()), "jakarta.inject.Qualifier", Map.of(), "jakarta.inject.Scope", Map.of()), Map.of("io.micronaut.context.annotation.DefaultScope", Map.of("value", singletonClassValue()), "jakarta.inject.Qualifier", Map.of(), "jakarta.inject.Scope", Map.of()), Map.of("io.micronaut.context.annotation.Factory", Map.of(), "io.micronaut.context.annotation.Requirements", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", Map.of("classes", new AnnotationClassValue[]{meterBinderClassValue()}), defaultValues), new AnnotationValue("io.micronaut.context.annotation.Requires", Map.of("notEquals", "false", "property", "galmeren.metrics.enabled"), defaultValues)}), "jakarta.inject.Named", Map.of("value", "galmerenPendingGauge"), "jakarta.inject.Singleton", Map.of()), Map.of("io.micronaut.context.annotation.DefaultScope", List.of("io.micronaut.context.annotation.Factory"), "jakarta.inject.Qualifier", List.of("jakarta.inject.Named"), "jakarta.inject.Scope", List.of("jakarta.inject.Singleton")), false, false));
   }

   public Object instantiate(BeanResolutionContext resolutionContext, BeanContext context) {
      GalmerenMetrics factory = ((DefaultBeanContext)context).getBean(resolutionContext, GalmerenMetrics.class, null);
      resolutionContext.markDependentAsFactory();
      MeterBinder $instance = factory.galmerenPendingGauge((Environment)super.getBeanForConstructorArgument(resolutionContext, context, 0, null), context);
      return this.inject(resolutionContext, context, $instance);
   }

   @Override
   public Object inject(BeanResolutionContext resolutionContext, BeanContext context, Object instance) {
      return super.inject(resolutionContext, context, instance);
   }

   static AnnotationClassValue meterBinderClassValue() {
      try {
         return new AnnotationClassValue(MeterBinder.class);
      } catch (Throwable e) {
         return new AnnotationClassValue("io.micrometer.core.instrument.binder.MeterBinder");
      }
   }

   static AnnotationClassValue singletonClassValue() {
      try {
         return new AnnotationClassValue(Singleton.class);
      } catch (Throwable e) {
         return new AnnotationClassValue("jakarta.inject.Singleton");
      }
   }

   public $GalmerenMetrics$GalmerenPendingGauge0$Definition() {
      this(MeterBinder.class, $CONSTRUCTOR);
   }

   protected $GalmerenMetrics$GalmerenPendingGauge0$Definition(Class beanType, MethodOrFieldReference constructor) {
      super(beanType, constructor, $GalmerenMetrics$GalmerenPendingGauge0$Definition$Reference.$ANNOTATION_METADATA, null, null, null, null, null, new PrecalculatedInfo(Optional.of("jakarta.inject.Singleton"), false, false, true, false, false, false, false, false));
   }
}
