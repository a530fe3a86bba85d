INSERT INTO items (id) VALUES (1);
INSERT INTO missing (id) VALUES (1);
