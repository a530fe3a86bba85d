package org.galmeren.micronaut;

import io.micronaut.context.AbstractInitializableBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationClassValue;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.annotation.Generated;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.annotation.AnnotationMetadataSupport;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.List;
import java.util.Map;

/**
 * Bean Definition Reference class for {@link GalmerenDataSourceListener}.
 */
@Generated(service = "io.micronaut.inject.BeanDefinitionReference")
public final class $GalmerenDataSourceListener$Definition$Reference extends AbstractInitializableBeanDefinitionReference {
  public static final AnnotationMetadata $ANNOTATION_METADATA;

  /**
   * Constructor.
   */
  public $GalmerenDataSourceListener$Definition$Reference() {
    super("org.galmeren.micronaut.GalmerenDataSourceListener", "org.galmeren.micronaut.$GalmerenDataSourceListener$Definition", $ANNOTATION_METADATA, false, false, true, false, true, false, false, false, false, false);
  }

  /**
   * @return The bean definition
   */
  @Override
  public BeanDefinition<GalmerenDataSourceListener> load() {
    return new $GalmerenDataSourceListener$Definition();
  }

  /**
   * @return The bean definition class
   */
  @Override
  public Class<$GalmerenDataSourceListener$Definition> getBeanDefinitionType() {
    return $GalmerenDataSourceListener$Definition.class;
  }

  /**
   * @return The bean type
   */
  @Override
  public Class<org.galmeren.micronaut.GalmerenDataSourceListener> getBeanType() {
    return GalmerenDataSourceListener.class;
  }

  static {
  final AnnotationClassValue requiresClassValue = requiresClassValue();
  final AnnotationClassValue trueConditionClassValue = trueConditionClassValue();
  final AnnotationClassValue indexedClassValue = indexedClassValue();
  final AnnotationClassValue beanCreatedEventListenerClassValue = beanCreatedEventListenerClassValue();
    DefaultAnnotationMetadata.registerAnnotationDefaults(requiresClassValue,Map.ofEntries(Map.entry("os", new String[0]), Map.entry("resources", new String[0]), Map.entry("sdk", "MICRONAUT"), Map.entry("env", new String[0]), Map.entry("condition", trueConditionClassValue), Map.entry("beans", new AnnotationClassValue[0]), Map.entry("classes", new AnnotationClassValue[0]), Map.entry("notOs", new String[0]), Map.entry("notEnv", new String[0]), Map.entry("entities", new AnnotationClassValue[0]), Map.entry("missing", new AnnotationClassValue[0]), Map.entry("missingClasses", new String[0]), Map.entry("missingBeans", new AnnotationClassValue[0]), Map.entry("missingConfigurations", new String[0])));
    DefaultAnnotationMetadata.registerAnnotationType(indexedClassValue);
    DefaultAnnotationMetadata.registerRepeatableAnnotations(Map.of("io.micronaut.context.annotation.Requires", "io.micronaut.context.annotation.Requirements", "io.micronaut.core.annotation.Indexed", "io.micronaut.core.annotation.Indexes"));
    // defaults are read only after they have been registered above
    final Map requiresDefaults = AnnotationMetadataSupport.getDefaultValues("io.micronaut.context.annotation.Requires");
    final Map indexedDefaults = AnnotationMetadataSupport.getDefaultValues("io.micronaut.core.annotation.Indexed");
    $ANNOTATION_METADATA = new DefaultAnnotationMetadata(
    // declared annotations
    Map.of("io.micronaut.context.annotation.Requirements", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", Map.of("notEquals", "false", "property", "galmeren.enabled"), requiresDefaults)}), "jakarta.inject.Singleton", Map.of()),
    // declared stereotypes
    Map.of("jakarta.inject.Scope", Map.of()),
    // all stereotypes
    Map.of("jakarta.inject.Scope", Map.of()),
    // all annotations
    Map.of("io.micronaut.context.annotation.Requirements", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", Map.of("notEquals", "false", "property", "galmeren.enabled"), requiresDefaults)}), "io.micronaut.core.annotation.Indexes", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.core.annotation.Indexed", Map.of("value", beanCreatedEventListenerClassValue), indexedDefaults)}), "jakarta.inject.Singleton", Map.of()),
    // annotations by stereotype
    Map.of("jakarta.inject.Scope", List.of("jakarta.inject.Singleton")),
    false, false);
  }

  /**
   * @return The class value of {@code Requires}, or one holding only its name
   */
  static AnnotationClassValue requiresClassValue() {
    try {
        return new AnnotationClassValue(io.micronaut.context.annotation.Requires.class);
    } catch (Throwable e) {
        return new AnnotationClassValue("io.micronaut.context.annotation.Requires");
    }
  }

  /**
   * @return The class value of {@code TrueCondition}, or one holding only its name
   */
  static AnnotationClassValue trueConditionClassValue() {
    try {
        return new AnnotationClassValue(io.micronaut.context.condition.TrueCondition.class);
    } catch (Throwable e) {
        return new AnnotationClassValue("io.micronaut.context.condition.TrueCondition");
    }
  }

  /**
   * @return The class value of {@code Indexed}, or one holding only its name
   */
  static AnnotationClassValue indexedClassValue() {
    try {
        return new AnnotationClassValue(io.micronaut.core.annotation.Indexed.class);
    } catch (Throwable e) {
        return new AnnotationClassValue("io.micronaut.core.annotation.Indexed");
    }
  }

  /**
   * @return The class value of {@code BeanCreatedEventListener}, or one holding only its name
   */
  static AnnotationClassValue beanCreatedEventListenerClassValue() {
    try {
        return new AnnotationClassValue(io.micronaut.context.event.BeanCreatedEventListener.class);
    } catch (Throwable e) {
        return new AnnotationClassValue("io.micronaut.context.event.BeanCreatedEventListener");
    }
  }
}
