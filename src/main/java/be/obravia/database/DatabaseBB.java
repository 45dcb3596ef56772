package be.obravia.database;

// BlackBerry runs MIDP RMS, so its database is the RMS store under its own name.
public class DatabaseBB extends DatabaseJ2me {
}
