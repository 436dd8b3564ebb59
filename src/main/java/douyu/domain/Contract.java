package douyu.domain;

/** Marks a class that pairs a View interface with its Presenter. */
public interface Contract {
}
